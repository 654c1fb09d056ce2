// Stand-in for the maker's core library interface EfunCommandCallBack, which can't be had.
package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/** Called on the main thread when a command has run (or, from EfunDynamicUrl, with null). */
public interface EfunCommandCallBack {

    void cmdCallBack(EfunCommand command);
}
