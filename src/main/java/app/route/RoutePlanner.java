package app.route;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpHost;

import request.RequestContext;

import params.ConnectionParams;

public interface RoutePlanner {

  cz.msebera.android.httpclient.conn.routing.a_2 planRoute(HttpHost target,
                    RequestContext context,
                    ConnectionParams params) throws HttpException;

}
