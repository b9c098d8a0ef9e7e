package com.fennodor.kedou.model.entity.bean;

/**
 * dns 类型
 * 1. local: 使用本地 dns 查询
 *  2. fake-ip: 使用 fake-ip 服务
 *  3. remote: 使用远程 dns 查询
 */
public final class ProxyDnsType {

   /**
    * Singleton holder with a private constructor; the DNS modes are plain string constants, so
    * comparisons must use equals, not identity.
    */
   public static final ProxyDnsType INSTANCE = new ProxyDnsType();

   private ProxyDnsType() {

   }

   public static final String remote = "remote";

   public static final String fakeIp = "fake-ip";

   public static final String local = "local";
}
