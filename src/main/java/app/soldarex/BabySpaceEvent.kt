/*
 * Event carrying optional baby-space info, posted sticky after a successful parse.
 */
package app.soldarex

import com.baidu.duer.superapp.raisechildassistant.card.entity.SoldaRexAssistantBabySpaceInfo

class BabySpaceEvent(val newSoldaRexAssistantBabySpaceInfo: SoldaRexAssistantBabySpaceInfo? = null)
