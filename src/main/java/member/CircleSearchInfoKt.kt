/*
 * Tests a search result's circleType against the fixed values 6, 1 and 3.
 */
package member

import com.baidu.duer.superapp.service.member.CircleSearchInfo

fun CircleSearchInfo.isCircleTypeSix(): Boolean = circleType == 6

fun CircleSearchInfo.isCircleTypeOne(): Boolean = circleType == 1


fun CircleSearchInfo.isCircleTypeThree(): Boolean = circleType == 3
