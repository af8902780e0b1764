package com.sina.book.api;

import com.example.books.BookServer;
import com.sina.book.AppDriver;
import com.sina.book.engine.entity.net.SearchWord;
import com.sina.book.engine.entity.user.UserAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ApiClient through the books.server setting; ApiCallback's routing, with mustRun always last. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private final List<String> calls = new ArrayList<>();

    private <T> ApiCallback<T> recorder() {
        return new ApiCallback<T>() {
            @Override
            public void success(Call<T> call, Response<T> response) {
                calls.add("success");
            }

            @Override
            public void other(Call<T> call, Response<T> response) {
                calls.add("other " + ((com.sina.book.engine.entity.net.Common) response.body()).getStatus().getCode());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                calls.add("failure");
                super.onFailure(call, t);
            }

            @Override
            public void mustRun(Call<T> call) {
                calls.add("mustRun");
            }
        };
    }

    @After
    public void stop() {
        BookServer.stop();
    }

    @Test
    public void successOtherAndFailureEachEndInMustRun() {
        AppDriver.startServer();
        BookApi api = ApiClient.getInstance().getService();

        api.fetchHotWords(1, 10).enqueue(this.<SearchWord>recorder());
        assertTrue(AppDriver.waitFor(() -> calls.size() == 2, 10000));
        assertEquals("[success, mustRun]", calls.toString());

        calls.clear();
        api.fetchUserAccount("no-such-token").enqueue(this.<UserAccount>recorder());
        assertTrue(AppDriver.waitFor(() -> calls.size() == 2, 10000));
        assertTrue(calls.toString(), calls.get(0).startsWith("other ") && !calls.get(0).equals("other 0"));
        assertEquals("mustRun", calls.get(1));

        calls.clear();
        BookServer.stop();
        api.fetchHotWords(1, 10).enqueue(this.<SearchWord>recorder());
        assertTrue(AppDriver.waitFor(() -> calls.size() == 2, 10000));
        assertEquals("[failure, mustRun]", calls.toString());
    }
}
