/*
 * Builds payment requests on a DataSourceFactory's remote source. getPayUrl, getPayParams and
 * getPayResult each call createPayOrder with type before channelId, reduce the returned OrderRef
 * to its orderId, then make a second remote call keyed by that id. getSignature serializes the
 * remote response to a JSON string with Moshi. Each chain applies the transformer's nullable step
 * and then its errors step.
 */
package com.norleren.comic.data

import com.squareup.moshi.KotlinJsonAdapterFactory
import com.norleren.comic.data.source.DataSourceFactory
import com.norleren.comic.domain.model.PayParams
import com.norleren.comic.domain.repository.PayRepository
import com.squareup.moshi.Moshi
import io.reactivex.Single

class PaymentRepository(
    private val provider: DataSourceFactory
) : PayRepository {

    /**
     * One Moshi instance with KotlinJsonAdapterFactory is built per repository and reused for every signature
     * response.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * The mapping runs before nullable, so the nullable step receives the JSON string rather than
     * the remote response.
     */
    override fun getSignature(action: String, params: String): Single<String> =
        provider.remote
            .requestSignature(action, params)
            .map { moshi.adapter(Map::class.java).toJson(it) }
            .compose(provider.transformer.nullable())
            .compose(provider.transformer.errors())


    override fun getPayUrl(channelId: String, type: String, money: String, couponId: String): Single<String> =
        provider.remote
            .createPayOrder(type, channelId, money, couponId)
            .map(OrderIdMapper)
            .flatMap { provider.remote.fetchPayUrl(it) }
            .compose(provider.transformer.nullable())
            .compose(provider.transformer.errors())


    override fun getPayParams(channelId: String, type: String, money: String, couponId: String): Single<PayParams> =
        provider.remote
            .createPayOrder(type, channelId, money, couponId)
            .map(PrepayIdMapper)
            .flatMap { provider.remote.fetchPayParams(it) }
            .map(PaymentResultMapper)
            .compose(provider.transformer.nullable())
            .compose(provider.transformer.errors())


    override fun getPayResult(channelId: String, type: String, money: String, couponId: String): Single<String> =
        provider.remote
            .createPayOrder(type, channelId, money, couponId)
            .map(PayUrlMapper)
            .flatMap { provider.remote.fetchPayResult(it) }
            .compose(provider.transformer.nullable())
            .compose(provider.transformer.errors())
}
