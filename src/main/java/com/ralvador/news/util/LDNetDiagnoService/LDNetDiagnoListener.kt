package com.ralvador.news.util.LDNetDiagnoService

// 自定义接口，见网络诊断服务中
interface LDNetDiagnoListener {
    // netDiagnoUpdated负责服务运行过程中返回已探测完成部分的诊断日志，以实现实时更新。
    fun OnNetDiagnoUpdated(log: String?)

    // netDiagnoFinished负责服务运行结束后返回全部诊断日志。
    fun OnNetDiagnoFinished(log: String?)
}
