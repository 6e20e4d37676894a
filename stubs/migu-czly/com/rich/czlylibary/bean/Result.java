/* Stand-in for the Migu music SDK's result bean com.rich.czlylibary.bean.Result (the SDK's beans are not in the first
 * commit): the type the requests and local queries name; no caller reads its fields. */
package com.rich.czlylibary.bean;

public class Result {
}
