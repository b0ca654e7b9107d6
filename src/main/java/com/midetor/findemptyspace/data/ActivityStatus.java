/*
 * Button states that ActivityListAdapter derives for each row and ActivityClickListener branches
 * on.
 */
package com.midetor.findemptyspace.data;

enum ActivityStatus
{
    WaitingBespeak, Bespeak, WaitingStart, Started, End, Empty;
}
