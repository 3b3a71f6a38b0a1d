/*
 * Builds the "more" tab of the home screen: a menu of rows that each open another screen through
 * an implicit intent, a user header filled in from the session, and a version row that runs an
 * update check. refreshUserInfo can be called from outside at any time. It fills only the views
 * that still exist, because onDestroyView drops them. The fragment also listens for the update
 * check result and turns two of its result codes into toasts.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.common.InfoPreference;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.view.UpgradeDialog;
import com.ixdera.user.UserSession;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.ConfigLoader;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

public class HomeMoreFragment extends BaseFragment implements OnClickListener,UpgradeDialog.OnUpgradeListener{
    /**
     * These view references live only between onCreateView and onDestroyView, and refreshUserInfo
     * checks each one for null before use.
     */
    private ImageView userPicView;
    private TextView userNameView,scoreView;
    private ImageView newVersionTagView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Dropping the views here lets a later refreshUserInfo call skip them instead of touching
    	// a view that has been torn down.
    	userPicView=null;userNameView=null;scoreView=null;newVersionTagView=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it takes no layout params from the container.
        View mainView = inflater.inflate(R.layout.home_more_layout, null);
        // Every clickable row shares this fragment as its listener, and onClick tells them apart
        // by view id.
        mainView.findViewById(R.id.my_info_layout).setOnClickListener(this);
        mainView.findViewById(R.id.zhuandou_layout).setOnClickListener(this);
        mainView.findViewById(R.id.prize_layout).setOnClickListener(this);
        mainView.findViewById(R.id.my_collect_layout).setOnClickListener(this);
        mainView.findViewById(R.id.set_layout).setOnClickListener(this);
        mainView.findViewById(R.id.help_center_layout).setOnClickListener(this);
        mainView.findViewById(R.id.common_question_layout).setOnClickListener(this);
        mainView.findViewById(R.id.version_layout).setOnClickListener(this);
        mainView.findViewById(R.id.online_feed_back_layout).setOnClickListener(this);
        mainView.findViewById(R.id.connect_us_layout).setOnClickListener(this);
        mainView.findViewById(R.id.invite_code_layout).setOnClickListener(this);
        mainView.findViewById(R.id.my_order_layout).setOnClickListener(this);
        userPicView = (ImageView) mainView.findViewById(R.id.user_pic_view);
        userNameView = (TextView) mainView.findViewById(R.id.user_name_view);
        scoreView = (TextView) mainView.findViewById(R.id.score_view);
        newVersionTagView = (ImageView) mainView.findViewById(R.id.new_version_tag);
        TextView versionView =(TextView)mainView.findViewById(R.id.curr_version);
        // The version text is set once here and is not changed by refreshUserInfo.
        versionView.setText(DensityUtil.getVersionName(getActivity()));
        return mainView;
    }

    /**
     * Copies the icon, nickname and score from the session into the header views and shows or
     * hides the new-version tag from the stored preference. Any view that is null is skipped.
     */
    public void refreshUserInfo(){
    	UserSession session = UserSession.getInstance(getActivity());
    	String pic = session.getIconPath();
    	String nickName = session.getNickName();
    	int score = session.getScore();
        if(userPicView!=null){
        	 ImageLoader.getInstance().displayImage(pic, userPicView, ImageOptions.getOptions(R.drawable.user_default));
        }
        // An empty nickname leaves the text that is already in the view.
        if(userNameView!=null&&!TextUtils.isEmpty(nickName)){
        	userNameView.setText(nickName);
        }
        if(scoreView!=null){
        	scoreView.setText("您一共有"+score);
        }
    	// The new-version tag is shown only when the stored value is greater than 0, and a missing
    	// key reads as 0, so the tag is hidden.
    	if(new InfoPreference(getActivity()).getInt(InfoPreference.InfoKey.NEW_VERSION.name(), 0)>0){
            	if(newVersionTagView!=null){
            		newVersionTagView.setVisibility(View.VISIBLE);
            	}
            }else{
            	if(newVersionTagView!=null){
            		newVersionTagView.setVisibility(View.GONE);
            	}
            	
            }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

 

    @Override
    public void onClick(View view) {
        // The intent starts without an action, and each menu row gives it one; rows that do
        // something else leave it empty.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_info_layout:
            	intent.setAction("activity.vobao.personInfoActivity");
            	break;
            case R.id.my_order_layout:
            	intent.setAction("activity.vobao.myorderlistactivity");
            	break;
            case R.id.my_collect_layout:
            	intent.setAction("activity.vobao.collectactivity");
            	break;
            case R.id.zhuandou_layout:
            	intent.setAction("activity.vobao.pointrecordsactivity");
            	break;
            case R.id.prize_layout:
            	intent.setAction("activity.vobao.prizeRecordsActivity");
            	break;
            case R.id.invite_code_layout:
            	intent.setAction("activity.vobao.invitecodeactivity");
            	break;
            case R.id.help_center_layout:
            	intent.setAction("activity.vobao.helpcenteractivity");
            	break;
            case R.id.common_question_layout:
            	intent.setAction("activity.vobao.commonproblemactivity");
            	break;
            case R.id.online_feed_back_layout:
            	intent.setAction("activity.vobao.onlinefeedbackactivity");
            	break;
            case R.id.set_layout:
            	intent.setAction("activity.vobao.systemsetactivity");
            	break;
            case R.id.version_layout:
            	// This row sets no action, so it starts no activity, and the check reports back
            	// through onUpgradeFinished because this fragment is passed as the listener.
            	ConfigLoader.getInstance(getActivity()).checkUpdate(R.string.in_checking,this,false,true);  	
            	break;
            case R.id.connect_us_layout:
            	intent.setAction("activity.vobao.connectusactivity");
            	break;
            default:
                break;
        }
        // Only rows that set an action start an activity, which covers the version row and any
        // unknown id.
        if(intent.getAction()!=null) {
            startActivity(intent);
        }
    }

	@Override
	public void onUpgradeFinished(int result) {
		switch (result) {
		case 2:
			ToastUtils.showShortToast(getActivity(), "已经是最新版本");
			break;
		case 3:
			ToastUtils.showShortToast(getActivity(), "版本更新失败");
			break;
		default:
			break;
		}
	}
}
