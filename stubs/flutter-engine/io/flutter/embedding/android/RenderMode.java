/* Stand-in for the Flutter embedding: how a Flutter view draws. */
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
