/*
 * Read-only holder that pairs an integer what, a name and a Payload.
 */
package message2

import com.baidu.evnonex.libdlp.bean.Payload

class Message2(val what: Int, val name: String, val payload: Payload)
