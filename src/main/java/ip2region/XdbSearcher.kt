package ip2region

import org.lionsoul.ip2region.xdb.Searcher

/**
 * IPv4 region lookup over a whole ip2region xdb file held in memory (org.lionsoul:ip2region).
 */
class XdbSearcher private constructor(private val searcher: Searcher) {

    /**
     * The region text of [ip] ("国家|区域|省份|城市|ISP"), or null when no segment holds it; a
     * malformed ip throws.
     */
    fun search(ip: String?): String? = searcher.search(ip)

    fun close() = searcher.close()

    companion object {
        /**
         * [cBuff] is the whole xdb file; null throws.
         */
        @JvmStatic
        fun create(cBuff: ByteArray?): XdbSearcher = XdbSearcher(Searcher.newWithBuffer(cBuff))
    }
}
