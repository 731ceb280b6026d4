// Stand-in for NoHttp's RequestMethod (com.yanzhenjie.nohttp): the HTTP method of a request.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
