/*
 * Holds a screen region's height, width, offset, x, y and int data.
 */
package com.valvirex.vulture.business.control;

public class ScreenData {


    int height;
    int width;
    int offset;
    int x;
    int y;
    int[] data;
}
