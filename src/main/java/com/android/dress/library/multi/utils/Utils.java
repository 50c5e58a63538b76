/*
 * Fits the screen to a drawing surface, storing the scaled size and edge padding in Globals and
 * returning the scale factor, and copies one file to another.
 */
package com.android.dress.library.multi.utils;

import com.android.dress.library.multi.Globals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

	public static float calculateScaleRate(float screenWidth,
			float screenHeight, float SurfaceWidth, float SurfaceHeight) {
		float rate = 0;

		// Each axis ratio is screen size over surface size; the smaller one decides the fit.
		// Example: screen 1280x720 and surface 800x480 give 1.6 and 1.5, so the else branch sets
		// SCALE_WIDTH 853, SCALE_HEIGHT 480, BLACKEDGING_WIDTH 26.5.
		float rate_width = screenWidth / SurfaceWidth;
		float rate_height = screenHeight / SurfaceHeight;
		if (rate_width < rate_height) {

			Globals.SCALE_WIDTH = (int) SurfaceWidth;
			Globals.SCALE_HEIGHT = (int) (screenHeight / rate_width);
			// Only one edge value is written per call, so the other keeps whatever an earlier call
			// left.
			Globals.BLACKEDGING_HEIGHT = (Globals.SCALE_HEIGHT - SurfaceHeight) / 2.0f;

		} else if (rate_width >= rate_height) {

			Globals.SCALE_WIDTH = (int) (screenWidth / rate_height);
			Globals.SCALE_HEIGHT = (int) SurfaceHeight;
			Globals.BLACKEDGING_WIDTH = (Globals.SCALE_WIDTH - SurfaceWidth) / 2.0f;
		}

		rate = Math.min(rate_height, rate_width);

		return rate;
	}

	// 执行文件复制
	public static boolean copyFile(File sourceFile, File targetFile) {

		FileInputStream input = null;
		FileOutputStream output = null;

		try {
			// 新建文件输入流

			input = new FileInputStream(sourceFile);

			// 新建文件输出流
			output = new FileOutputStream(targetFile);

			// 缓冲数组
			byte[] b = new byte[1024];
			int len;

			// Copies in 1 KB blocks until read returns -1 at end of file.
			while ((len = input.read(b)) != -1) { // 读取数据块
				output.write(b, 0, len); // 并写入文件

			}

			// The finally block still closes both streams before this true is returned.
			return true;

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {
			// 关闭流

			try {

				if (input != null) {

					input.close();

				}

				if (output != null) {

					output.close();

				}

			} catch (IOException e) {

			}

		}

		// Reached only when opening or copying threw; errors closing the streams are ignored.
		return false;

	}
}
