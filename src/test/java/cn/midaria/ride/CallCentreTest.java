/*
 * Checks that the call-queue query reports the callers waiting in the "还车" queue, first as the
 * signed-in server starts and again after the server's count is changed. The helper
 * waitingToReturn sends queryCallQueue and waits with StandIn.await until the callback has stored
 * the reply. It then sums getCountCalls over the records named "还车". The test calls it on both
 * sides of RideHandlers.callsWaiting, so the second query has to see the server state changed in
 * between.
 */
package cn.midaria.ride;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.StandIn;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.QueueRecord;
import cn.midaria.model.response.RecordListResult;

import static org.junit.Assert.assertEquals;

/**
 * The call-centre queue (callcenter host, port 10080), asked the way the telephone return does it
 * (NewCarRentalOrderFragment: sum the waiting calls of the "还车" queues); that screen joins later.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCentreTest {

    private static int waitingToReturn(android.content.Context ctx) {
        // The callback can arrive after queryCallQueue returns, so the reply is handed back
        // through this reference, which stays null until onSuccess sets it.
        AtomicReference<RecordListResult> reply = new AtomicReference<>();
        MyApplication.getApiClient().queryCallQueue(ctx, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse wait) {
                reply.set((RecordListResult) wait);
            }
        });
        // Only onSuccess is overridden, so a failed query never sets the reference and this wait
        // does not end on a reply.
        StandIn.await(() -> reply.get() != null);
        int count = 0;
        for (int i = 0; i < reply.get().getJson().size(); i++) {
            // Every record with the queue name counts, so two "还车" records with 3 and 4 waiting
            // calls give 7. With no match the result is 0.
            if ("还车".equals(((QueueRecord) reply.get().getJson().get(i)).getQname())) {
                count += ((QueueRecord) reply.get().getJson().get(i)).getCountCalls();
            }
        }
        return count;
    }

    @Test
    public void theQueueAnswersTheCallsWaitingNow() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        // The server starts with 2 waiting calls. After callsWaiting sets 7, the same helper must
        // read 7.
        assertEquals(2, waitingToReturn(RuntimeEnvironment.getApplication()));
        RideHandlers.callsWaiting(server.state(), "还车", 7);
        assertEquals(7, waitingToReturn(RuntimeEnvironment.getApplication()));
    }
}
