/*
 * Counts down the SMS resend wait on the order-confirm activity's verification button, one tick
 * per run, and reschedules itself through the activity until the count reaches zero.
 */
package com.ixdera.share.activity.flow;

class CountdownTask implements Runnable {

    final FlowOrderSureActivity activity;

    CountdownTask(FlowOrderSureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.smsWaitSeconds --;
        // At zero the button becomes clickable again and the count is reset to 30 for the next
        // request.
        if (activity.smsWaitSeconds == 0) {
            activity.verificationButton.setText("重新获取");
            activity.verificationButton.setClickable(true);
            activity.smsWaitSeconds = 30;
        } else if(activity.verificationButton != null){
            activity.verificationButton.setText(activity.smsWaitSeconds +"(秒)");
            activity.scheduleResend();
        }
    }
}
