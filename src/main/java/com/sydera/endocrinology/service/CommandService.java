/*
 * Runs ServiceCommand objects delivered as Intent extras. IntentService passes each Intent to
 * onHandleIntent on its worker thread, one at a time, where the command's class name is logged and
 * the command is executed with the service as its context.
 */
package com.sydera.endocrinology.service;

import android.app.IntentService;
import android.content.Intent;

import com.sydera.endocrinology.utils.Lo;

public class CommandService extends IntentService {

    private Lo lo = new Lo(this);
    public static final String EXTRA_COMMAND = "CommandService.EXTRA_COMMAND";

    public CommandService() {
        super("CommandService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        lo.gi(intent.getParcelableExtra(EXTRA_COMMAND).getClass().getSimpleName());
        ServiceCommand command = intent.getParcelableExtra(EXTRA_COMMAND);
        command.execute(this);

    }

}
