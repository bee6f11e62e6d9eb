package com.jaldania.litesdk.android.Constrants;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum Enroll {
	不参加,
	参加,
	未选择,
	未读;

	/**
	 * i is never assigned, so getI() returns 0 for every constant, while forValue maps 99 to 未读.
	 */
	private int i;
	private static Map<Integer, Enroll> namesMap = new HashMap<Integer, Enroll>(4);
    static {
        namesMap.put(Integer.valueOf(0), 不参加);
		namesMap.put(Integer.valueOf(1), 参加);
        namesMap.put(Integer.valueOf(2),未选择);
		namesMap.put(Integer.valueOf(99),未读);
    }
    @JsonCreator
    public static Enroll forValue(int value) {
        return namesMap.get(value);
    }
    @JsonValue
    public int getI() {
        return i;
    }

}
