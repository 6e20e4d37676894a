package app.route;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpHost;

import cz.msebera.android.httpclient.HttpRequest;

import cz.msebera.android.httpclient.protocol.HttpContext;

public interface RoutePlanner {

  cz.msebera.android.httpclient.conn.routing.HttpRoute planRoute(HttpHost target,
                    HttpRequest context,
                    HttpContext params) throws HttpException;

}
