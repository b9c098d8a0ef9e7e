package bus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * App-wide event bus: every subscriber of a type gets each event posted after it subscribed.
 */
object EventBus {
    /**
     * Serialized so posts from several threads at once reach subscribers one at a time.
     */
    val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    inline fun <reified T : Any> observe(): Observable<T> = subject.ofType(T::class.java)
}

data class AppEvent(val type: Int, val data: Any? = null)
