/*
 * Fixed buffer sizes in bytes: 512, 4096 and 8192.
 */
package unnamed

internal const val BUFFER_SIZE_SMALL: Int = 512

/**
 * 中等缓冲区大小（4KB）
 */
internal const val BUFFER_SIZE_MEDIUM = 4 * 1024

/**
 * 大缓冲区大小（8KB）
 */
internal const val BUFFER_SIZE_LARGE = 8 * 1024
