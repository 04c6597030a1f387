// Stand-in for Minecraft's scoreboard: objectives by name, and each holder's scores by objective.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<String, Map<class_266, class_9013>> scores = new LinkedHashMap<>();

    public class_266 method_1170(String name) {
        return objectives.get(name);
    }

    public Collection<class_266> method_1151() {
        return objectives.values();
    }

    /**
     * Keeps only criterion and title; Minecraft's objective also keeps the render type,
     * auto-update flag and number format.
     */
    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName,
                                 class_274.class_275 renderType, boolean displayAutoUpdate, Object numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException(name + " exists");
        class_266 objective = new class_266(criterion, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Collection<class_9015> method_1178() {
        return scores.keySet().stream().map(class_9015::method_55422).toList();
    }

    public class_9013 method_55430(class_9015 holder, class_266 objective) {
        return scores.getOrDefault(holder.method_5820(), Map.of()).get(objective);
    }

    public class_9013 method_1180(class_9015 holder, class_266 objective) {
        return scores.computeIfAbsent(holder.method_5820(), name -> new HashMap<>()).computeIfAbsent(objective, o -> new class_9013());
    }

    public void method_1155(class_9015 holder, class_266 objective) {
        Map<class_266, class_9013> held = scores.get(holder.method_5820());
        if (held != null && held.remove(objective) != null && held.isEmpty()) scores.remove(holder.method_5820());
    }
}
