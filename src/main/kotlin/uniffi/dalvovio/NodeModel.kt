/*
 * Holds one node's state: its id and home relay, unsigned send and receive counters split by IPv4,
 * IPv6 and relay, connection counts, string-keyed server and client maps, trusted node ids and
 * recent servers. Every field is a mutable var.
 */
package uniffi.dalvovio

data class NodeModel (
    var `nodeId`: kotlin.String, 
    var `homeRelay`: kotlin.String, 
    var `sendIpv4`: kotlin.ULong, 
    var `sendIpv6`: kotlin.ULong, 
    var `sendRelay`: kotlin.ULong, 
    var `recvIpv4`: kotlin.ULong, 
    var `recvIpv6`: kotlin.ULong, 
    var `recvRelay`: kotlin.ULong, 
    var `connSuccess`: kotlin.ULong, 
    var `connDirect`: kotlin.ULong, 
    var `servers`: kotlin.collections.Map<kotlin.String, ServerModel>, 
    var `clients`: kotlin.collections.Map<kotlin.String, ClientModel>, 
    var `trustedNodes`: List<kotlin.String>, 
    var `recentServers`: List<RecentServerModel>
) : Disposable {
    companion object {}
    /**
     * Hands all fourteen constructor fields, in declaration order, to Disposable.destroy,
     * including the server and client maps and the two lists.
     */
    override fun destroy() {
        Disposable.destroy(
            `nodeId`,
            `homeRelay`,
            `sendIpv4`,
            `sendIpv6`,
            `sendRelay`,
            `recvIpv4`,
            `recvIpv6`,
            `recvRelay`,
            `connSuccess`,
            `connDirect`,
            `servers`,
            `clients`,
            `trustedNodes`,
            `recentServers`,
        )
    }
    
}
