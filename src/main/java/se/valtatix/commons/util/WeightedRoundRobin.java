/*
 * Picks items from a list in proportion to their weights, spreading heavier items out across calls
 * rather than in bursts. Each call resumes from the lastSelected and currentWeight left by the
 * previous call, under the instance lock. Each time the scan wraps to index 0, the threshold drops
 * by the gcd of the weights; once it reaches zero or below, it resets to the maximum weight. An
 * item is returned when its weight meets the threshold. Example with weights 4 and 2: A, A, B, A,
 * A, B, and so on. If every weight is 0, the result is null.
 */
package se.valtatix.commons.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple higher weight before lower weight scheduler
 */
public class WeightedRoundRobin {
	int lastSelected = -1;
    int currentWeight = 0;
    
    public synchronized <T extends Weighted> T get(List<T> list) {
        if(list == null || list.isEmpty()) {
            return null;
        }

        int max = 0;
        int i = 0;
        List<Integer> values = new ArrayList<Integer>();
        for(T a : list) {
            i++;
            values.add(a.getWeight());
            if(a.getWeight() > max) {
                max = a.getWeight();
            }
        }
        int gcd = NumberUtils.gcd(values);
        while(true) {
            // Math.min keeps the index in range if the list shrank since the last call. Index 0 is
            // where a new pass and the threshold change begin.
            lastSelected = Math.min(lastSelected+1, i) % i;

            if(lastSelected == 0) {
                currentWeight -= gcd;
                if(currentWeight <= 0) {
                    currentWeight = max;
                    if(max == 0) {
                        return null;
                    }
                }
            }
            T a = list.get(lastSelected);
            if(a.getWeight() >= currentWeight) {
                return a;
            }
        }
    }
    
    public interface Weighted {
        int getWeight();
    }
}
