/*
 * Wraps one shared java.util.Random in a singleton, so every caller draws booleans and bounded
 * ints from the same generator.
 */
package com.my.lib;

import java.util.Random;

public class RandomUtils {
	
	private static final RandomUtils instance = new RandomUtils();
	private Random rand = null;
	private RandomUtils(){
		rand = new Random();
	}
	public static final RandomUtils getInstance(){
		return instance;
	}
	
	public boolean nextBoolean(){
		return rand.nextBoolean();
	}
	
	/**
	 * 获取一个随机数
	 * 随机范围[0~num)
	 * @param num
	 * @return
	 */
	public int nextInt(int num) {
		// Throws IllegalArgumentException when num is zero or negative.
		return rand.nextInt(num);
	}
}
