package com.qihoo.yunpan.safebox;

/**
 * Holds the outcome of the background safe-box move: a status code and a message to show.
 */
class NodeMove2SafeBoxOperation$Ret
{

    int status;
    String message;

    NodeMove2SafeBoxOperation$Ret()
    {
        super();
    }
}
