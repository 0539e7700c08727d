package stubserver;

/**
 * Every route class of the stub server, one line each: a new class implements StubServer.Routes
 * and adds its paths with server.on(path, handler). The engineer's side of an order is the
 * server's own call stub/order/advance.do (never used by the app), kept for the orders' route class.
 */
final class RouteList {
    static final StubServer.Routes[] ALL = {
        new MemberRoutes(),
        new ListRoutes(),
        new OAuthRoutes(),
        new OrderRoutes(),
        new TraceRoutes(),
        new RepairRoutes(),
        new WalletRoutes(),
        new PersonalRoutes(),
        new MainRoutes(),
    };

    private RouteList() {
    }
}
