/*
 * Turns one RemoteDataWrapper into a Flowable that either emits the payload and completes, or
 * fails with a RemoteDataException built from the wrapper's error code and message. It is shaped
 * as a flatMap function for the Flowables RestApiService returns.
 */
package com.quadefen.multipro.data.remote;

import com.quadefen.multipro.data.RemoteDataException;
import com.quadefen.multipro.data.RemoteDataWrapper;
import com.quadefen.multipro.data.entity.Ignore;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

public final class RxRemoteDataParse<T> implements Function<RemoteDataWrapper<T>, Flowable<T>>{
    private final String unchecked;

    public RxRemoteDataParse(){
        unchecked = "unchecked";
    }

    @Override
    public Flowable<T> apply(final RemoteDataWrapper<T> tRemoteDataWrapper) throws Exception {
        // Each subscriber re-reads the same wrapper, and at most one item is emitted, so the
        // BUFFER strategy never holds more than that one value.
        return Flowable.create(new FlowableOnSubscribe<T>() {
                                         @Override
                                         public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                                             if(tRemoteDataWrapper.isSuccess()){
                                                 T data = tRemoteDataWrapper.data;
                                                 // a successful response without data still emits a value
                                                 if(data == null){
                                                     // The cast is unchecked, so the Ignore value reaches
                                                     // subscribers under whatever T they declared.
                                                     // Endpoints such as confirmReceiptOrder and
                                                     // deleteOrder declare Ignore as their payload type.
                                                     emitter.onNext((T)Ignore.GET);
                                                 }else{
                                                     emitter.onNext(data);
                                                 }
                                                 emitter.onComplete();
                                             }else{
                                                 // On failure nothing is emitted and onComplete is
                                                 // not called; the subscriber only sees the error.
                                                 emitter.onError(new RemoteDataException(tRemoteDataWrapper.getErrorCode(),
                                                         tRemoteDataWrapper.getErrorStr()));
                                             }
                                         }
                                     },
                BackpressureStrategy.BUFFER);
    }
}
