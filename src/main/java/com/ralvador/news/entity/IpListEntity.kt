/*
 * Serializable result of an IP lookup: an error code and message, a ttl, and IP lists per domain.
 * HostMapIp pairs one host with one ip and an isHit flag.
 */
package com.ralvador.news.entity

import java.io.Serializable

class IpListEntity: Serializable {
    var errCode: Int = 0
    var errMsg: String? = null
    var ttl: Int = 0
    var data: List<DomainIpList>? = null
    /**
     * 是否接口刷新了dns
     */
    var isFlag: Boolean = false

    /**
     * api run 的ip 列表
     */
    class DomainIpList: Serializable {
        var domain: String? = null
        var ips: List<String>? = null
    }

    class HostMapIp(var host: String, var ip: String, var isHit: Boolean): Serializable
}
