/*
 * Declares an empty class with no fields or methods.
 */
package com.iqiyi.passportsdk.config;

public class PVipPPS {
}
