/*
 * The four display states: list, error, progress and empty.
 */
package com.qihoo.yunpan.group;

enum LoadState
{
  List,
  Error,
  Progress,
  Empty
}
