package com.jabistudio.androidjhlabs.filter;

import java.util.Random;

/**
 * Stand-in for AndroidJhLabs' DiffuseFilter, which no registry here serves: each pixel is taken
 * from a random neighbour within scale pixels, clamped at the edges.
 */
public class DiffuseFilter {

	private float scale = 4;
	private final Random random = new Random();

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int[] filter(int[] pixels, int width, int height) {
		int reach = (int) scale;
		int[] out = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int sx = Math.max(0, Math.min(width - 1, x + random.nextInt(2 * reach + 1) - reach));
				int sy = Math.max(0, Math.min(height - 1, y + random.nextInt(2 * reach + 1) - reach));
				out[y * width + x] = pixels[sy * width + sx];
			}
		}
		return out;
	}
}
