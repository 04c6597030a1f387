// Stand-in for Minecraft's scoreboard objective: a criterion and a title.
package net.minecraft;

public class class_266 {
    private final class_274 criterion;
    class_2561 title;

    class_266(class_274 criterion, class_2561 title) {
        this.criterion = criterion;
        this.title = title;
    }

    public class_274 method_1116() {
        return criterion;
    }

    public void method_1121(class_2561 title) {
        this.title = title;
    }
}
