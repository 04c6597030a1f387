// Stand-in for Minecraft's score: a value that can be read and set.
package net.minecraft;

public class class_9013 {
    private int value;

    public int method_55397() {
        return value;
    }

    public void method_55410(int value) {
        this.value = value;
    }
}
