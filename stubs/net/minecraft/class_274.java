// Stand-in for Minecraft's scoreboard criteria: deathCount and dummy, and the render type.
package net.minecraft;

public final class class_274 {
    public static final class_274 field_1456 = new class_274();
    public static final class_274 field_1468 = new class_274();

    public enum class_275 { field_1472 }
}
