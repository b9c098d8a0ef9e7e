/*
 * Holds one lazily created LoginRepository, reachable through getRepository. The class declares no
 * other members.
 */
package com.fennodor.kedou.model.source.remote

class LoginRepository private constructor() {



    companion object {

        private var loginRepository: LoginRepository? = null
        fun getRepository(): LoginRepository {
            var temp = loginRepository
            if (temp == null) {
                temp = LoginRepository()
                loginRepository = temp
            }
            return temp
        }
    }
}
