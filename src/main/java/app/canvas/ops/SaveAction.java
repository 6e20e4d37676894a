/*
 * Saves the context's drawing state and the canvas state together, so a later restore op can pop
 * both.
 */
package app.canvas.ops;

import android.graphics.Canvas;

import org.json.JSONArray;

import config.AppConfig;

/**
 * 保存上一次的状态值
 */
public class SaveAction extends CanvasOp {

    public static final String NAME = "save";

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // If context.save throws CloneNotSupportedException, the canvas is not saved either; the
        // exception is printed only in debug builds.
        try {
            // 保存当前的绘制状态
            context.save();
            // 保存之后才能够进行撤销
            canvas.save();
        } catch (CloneNotSupportedException e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void parse(JSONArray json) {
        // 此处不需要解析
    }

}
