/*
 * Names the two alert kinds, declared in this order so that ALARM has ordinal 0 and TIMER has
 * ordinal 1. Reordering the constants changes those ordinals.
 */
package com.baidu.evnonex.libdlp.bean.alerts;

/***************************************************************************************
* *
* EXPRESSION:  Define the alert type.   *
*                                                                                     *
***************************************************************************************/
public enum AlertType {

    /***********************  Common  ***************************/
    ALARM,     /** ALARM */
    TIMER,     /** TIMER */
}
