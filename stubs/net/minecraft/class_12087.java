// Stand-in for Minecraft's permission: here only the one that asks for an op level.
package net.minecraft;

public interface class_12087 {
    record class_12089(class_12094 level) implements class_12087 {
    }
}
