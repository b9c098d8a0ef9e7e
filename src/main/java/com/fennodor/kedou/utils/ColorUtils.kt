package com.fennodor.kedou.utils

/**
 * Android 使用Ansi类型的颜色指令的工具
 */
object ColorUtils {

    /** ANSI颜色的正则表达式 */
    val ansiRegex: Regex by lazy { Regex("\u001b\\[[;\\d]*m") }

    /**
     * 代表一条ANSI指令
     */
    abstract class AnsiInstruction
}
