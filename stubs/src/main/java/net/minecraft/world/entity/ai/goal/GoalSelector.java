// Stand-in for Minecraft's GoalSelector: stops, starts by priority and flags, and ticks goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Map<Goal, Integer> priorities = new LinkedHashMap<>();
    private final Set<Goal> running = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { priorities.put(goal, priority); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (Goal goal : List.copyOf(priorities.keySet())) {
            if (filter.test(goal)) {
                priorities.remove(goal);
                stop(goal);
            }
        }
    }

    private void stop(Goal goal) { if (running.remove(goal)) goal.stop(); }

    // A goal starts unless a running goal sharing a flag comes first or ties; later ones give way.
    public void tick() {
        for (Goal goal : List.copyOf(running)) { if (!goal.canContinueToUse()) stop(goal); }
        List<Goal> byPriority = new ArrayList<>(priorities.keySet());
        byPriority.sort(Comparator.comparingInt(priorities::get));
        for (Goal goal : byPriority) {
            if (running.contains(goal) || !priorities.containsKey(goal)) continue;
            List<Goal> blockers = running.stream().filter(o -> !Collections.disjoint(o.getFlags(), goal.getFlags())).toList();
            // Any running holder of a shared flag with equal or better priority blocks; Minecraft
            // also leaves a non-interruptable holder in place, which has no counterpart here.
            if (blockers.stream().anyMatch(o -> priorities.get(o) <= priorities.get(goal)) || !goal.canUse()) continue;
            blockers.forEach(this::stop);
            running.add(goal);
            goal.start();
        }
        for (Goal goal : List.copyOf(running)) goal.tick();
    }
}
