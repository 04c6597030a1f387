// Stand-in for Minecraft's permission level: an op level from 0 to 4.
package net.minecraft;

public record class_12094(int level) {
    public static class_12094 method_75027(int level) {
        return new class_12094(level);
    }
}
