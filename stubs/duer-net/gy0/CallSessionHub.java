/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): the cookie store the library's client keeps its
 * cookies in (by host, in memory, expired ones dropped); get hands back a list the caller may edit, getDomain
 * gives the registrable domain of a host or address ("a.b.example.com" -> "example.com"). */
package gy0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CallSessionHub {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void save(HttpUrl url, List<Cookie> list) {
        List<Cookie> kept = cookies.get(url.host());
        if (kept == null) {
            kept = new ArrayList<>();
            cookies.put(url.host(), kept);
        }
        for (Cookie cookie : list) {
            for (int i = kept.size() - 1; i >= 0; i--) {
                if (kept.get(i).name().equals(cookie.name())) {
                    kept.remove(i);
                }
            }
            kept.add(cookie);
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        List<Cookie> kept = cookies.get(url.host());
        if (kept != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : kept) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    out.add(cookie);
                }
            }
        }
        return out;
    }

    public String getDomain(String hostOrUrl) {
        if (hostOrUrl == null || hostOrUrl.isEmpty()) {
            return null;
        }
        String host = hostOrUrl;
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = host.length();
        for (char c : new char[]{'/', ':', '?', '#'}) {
            int at = host.indexOf(c);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        host = host.substring(0, end);
        if (host.startsWith(".")) {
            host = host.substring(1);
        }
        int last = host.lastIndexOf('.');
        if (last <= 0) {
            return host;
        }
        int second = host.lastIndexOf('.', last - 1);
        return second < 0 ? host : host.substring(second + 1);
    }
}
