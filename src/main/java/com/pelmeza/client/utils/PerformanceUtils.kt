/*
 * Rates the device by how much heap the app could still allocate and maps that rating to a
 * suggested thread count. It also reports the processor count and the highest CPU frequency that
 * cpu0 has spent time at.
 */
package com.pelmeza.client.utils

import java.io.IOException
import java.io.RandomAccessFile

object PerformanceUtils {

  enum class PerformanceClass {VERYLOW, LOW, MEDIUM, HIGH, VERYHIGH}

  @JvmStatic
  fun getPerformanceClass(): PerformanceClass {
    val maxMemory = getAvailableMemoryMb()
    // Bounds are exclusive, so exactly 64 MB is LOW and exactly 256 MB is HIGH.
    return when {
      maxMemory < 64   -> PerformanceClass.VERYLOW
      maxMemory < 92   -> PerformanceClass.LOW
      maxMemory < 256 -> PerformanceClass.MEDIUM
      maxMemory < 512 -> PerformanceClass.HIGH
      else            -> PerformanceClass.VERYHIGH

    }
  }

  @JvmStatic
  fun getRecommendedThreadCount() = when (getPerformanceClass()) {
    PerformanceUtils.PerformanceClass.VERYLOW ->  1
    PerformanceUtils.PerformanceClass.LOW ->  1
    PerformanceUtils.PerformanceClass.MEDIUM ->  2
    PerformanceUtils.PerformanceClass.HIGH ->  3
    PerformanceUtils.PerformanceClass.VERYHIGH ->  3
  }

  fun getAvailableMemoryMb(): Long {
    val runtime = Runtime.getRuntime()
    // freeSize holds the heap in use, total minus free. For example, max 256, total 100 and free
    // 40 give 256 − 60 = 196 MB, which is MEDIUM and 2 threads.
    val freeSize = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L
    val maxSize = runtime.maxMemory() / 1048576L

    return (maxSize - freeSize)
  }

  /**
   * Returns the number of available processors.
   */
  fun getCpuCount(): Int = Runtime.getRuntime().availableProcessors()

  /**
   * Returns the maximum cpu frequency from /sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state
   */
  fun getMaxCpuFrequency(): Long {
    // Stays −1 when the file cannot be opened or no line has a non-zero time.
    var results = -1L

    try {
      val reader = RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")
      var isFinished = false
      while (!isFinished) {
        val line = reader.readLine()
        if (line == null) {
          reader.close()
          isFinished = true
        } else {
          // Each line holds a frequency and a time. Only frequencies with non-zero time count,
          // divided by 1000, e.g. 1804800 gives 1804.
          val elements = line.split("\\s+".toRegex()).toTypedArray()
          if (java.lang.Long.parseLong(elements[1]) > 0) {
            val cpuFrequency = java.lang.Long.parseLong(elements[0]) / 1000
            if (cpuFrequency > results) {
              results = cpuFrequency
            }
          }
        }
      }
    }catch (e: IOException) {
      e.printStackTrace()
    }

    return results
  }
}
