/*
 * Selects which of three views an upload page shows: the list, a progress indicator or an empty
 * message.
 */
package com.qihoo.yunpan;

enum UploadPageState
{

    List, Progress, Empty
}
