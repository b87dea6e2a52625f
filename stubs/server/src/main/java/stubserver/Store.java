package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in's memory: what each area keeps between requests, readable by tests. */
public final class Store {
    /** Every request that reached a route, path first: tests read what the clients sent. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /** Free-form settings of the stand-in (e.g. answers a test wants a route to give). */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Login reports that the aggregator's report server accepted (sign checked), fields by name. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Tokens that the channel SDK's login handed out, with the account each belongs to. */
    public final Map<String, String> sdkTokens = new ConcurrentHashMap<>();
    /** SMS codes that the channel SDK's phone registration and password reset page sent, by phone. */
    public final Map<String, String> sdkRegisterCodes = new ConcurrentHashMap<>();
    /** Orders of the channel SDK's pay service, oldest first, with orderNum, account and status (never paid). */
    public final List<Map<String, String>> sdkOrders = new CopyOnWriteArrayList<>();
    /** SMS codes that the channel SDK's phone binding sent, by phone. */
    public final Map<String, String> sdkPhoneCodes = new ConcurrentHashMap<>();
    /** The channel SDK's floating-menu items (title, url) that its login answer gives as floatingItems. */
    public final List<Map<String, Object>> sdkFloatingItems = new CopyOnWriteArrayList<>();
}
