package com.norletra.library.utils;

/**
 * 健康指标计算类
 * 
 *
 */
public class HealthUtils {

	/**
	 * 计算BMI指数
	 * 
	 * @param weightInKg
	 *            KG为单位
	 * @param heightInCm
	 *            CM为单位
	 * @return
	 */
	public static float BMI(int weightInKg, int heightInCm) {
		// 70 kg at 175 cm gives 70 / (1.75 * 1.75) ≈ 22.86. A height of 0 yields Infinity rather
		// than an exception.
		return (float) weightInKg / ((heightInCm * 0.01F) * (heightInCm * 0.01F));
	}
}
