package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.AppProtocols

/**
 * App 内协议文案（用户协议/隐私政策）对外契约。
 *
 * 先取后台协议，**取不到、或判定不适配当前品牌（内容不含本包品牌名或含金融条款）时
 * 改用 APK 内随包携带的副本**。
 */
interface ProtocolRepository {

    /**
     * @return [Result.success] 的 [AppProtocols]，[AppProtocols.userAgreement] /
     *   [AppProtocols.privacyPolicy] 可能为空串——仅当内置副本也不可读时，
     *   调用方应提示"加载失败"而非展示空内容。
     */
    suspend fun getProtocols(): Result<AppProtocols>
}
