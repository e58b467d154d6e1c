// Stand-in for Minecraft's GoalSelector: stops, starts by priority and flags, and ticks goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    public void addGoal(int priority, Goal goal) { goals.add(new Entry(priority, goal)); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (Entry entry : List.copyOf(goals)) {
            if (filter.test(entry.goal)) {
                goals.remove(entry);
                entry.stop();
            }
        }
    }

    public void tick() {
        for (Entry entry : List.copyOf(goals)) { if (entry.running && !entry.goal.canContinueToUse()) entry.stop(); }
        List<Entry> byPriority = new ArrayList<>(goals);
        byPriority.sort(Comparator.comparingInt(e -> e.priority));
        for (Entry entry : byPriority) {
            if (entry.running || !goals.contains(entry)) continue;
            List<Entry> blockers = goals.stream().filter(o -> o.running && !Collections.disjoint(o.goal.getFlags(), entry.goal.getFlags())).toList();
            if (blockers.stream().anyMatch(o -> o.priority <= entry.priority) || !entry.goal.canUse()) continue;
            blockers.forEach(Entry::stop);
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : List.copyOf(goals)) { if (entry.running) entry.goal.tick(); }
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private void stop() {
            if (running) {
                running = false;
                goal.stop();
            }
        }
    }
}
