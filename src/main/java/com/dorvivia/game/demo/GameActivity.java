/*
 * Runs a demo game flow on top of DroidSdk: it registers an event receiver, starts SDK init, and
 * then walks the user through login, server selection, role selection or creation, the game screen
 * and a pay screen. Each screen is shown by toggling which of several page views in one layout is
 * visible. SDK results reach mReceiver and move the flow forward: init success opens login, login
 * success stores the openId and opens server selection, and logout returns to login. State is
 * handed along in order, from mOpenId to mCpUid to mRole, with user and role records kept in the
 * App dao session. Every lifecycle callback is also forwarded to DroidSdk.Activity.
 */
package com.dorvivia.game.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivia.game.analysis.Analysis;
import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.compat.DateCompat;
import com.dorvivia.game.compat.HtmlCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.compat.ToastCompat;
import com.dorvivia.game.compat.UiThreadCompat;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.dorvivia.game.core.param.PayParam;
import com.dorvivia.game.core.param.RoleParam;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.demo.entity.RoleEntity;
import com.dorvivia.game.demo.entity.UserEntity;
import com.dorvivia.game.demo.greendao.RoleEntityDao;
import com.dorvivia.game.demo.greendao.UserEntityDao;
import com.dorvivia.game.okhttp3.Call;
import com.dorvivia.game.okhttp3.Callback;
import com.dorvivia.game.okhttp3.OkHttpClient;
import com.dorvivia.game.okhttp3.Request;
import com.dorvivia.game.okhttp3.Response;
import com.dorvivia.game.okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameActivity extends Activity {
    /**
     * SDK user id from the last ON_LOGIN_SUCC; showServerSelectPage reads it to find or create the
     * local user record.
     */
    private String mOpenId;
    /**
     * Game-side user id taken from the local user table; it keys role queries and is sent with
     * every role submit and pay request.
     */
    private String mCpUid;
    /**
     * Role picked or just created; submitRoleInfo, doPay and the game page all read it, so it must
     * be set before showGamePage runs.
     */
    private RoleEntity mRole;
    /**
     * Subscriber whose annotated methods are matched to SDK events by key; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    private SDKEventReceiver mReceiver = new SDKEventReceiver() {
        @Subscribe(SDKEventKey.ON_INIT_SUCC)
        void onInitSucc() {
            // Closes the timing that onCreate opened with onInitStart, marking it as a success.
            Analysis.analysis().onInitEnd(true);
            // The dao session must exist before showLoginPage, because the pages after login query
            // App.daoSession().
            App.setupGreenDao(getApplication());
            showLoginPage();
        }

        @Subscribe(SDKEventKey.ON_INIT_FAILED)
        void onInitFailed() {
            // Marks init as failed, then finishes the activity and ends the process, since no
            // later step can work without init.
            Analysis.analysis().onInitEnd(false);
            finish();
            System.exit(0);
        }

        @Subscribe(SDKEventKey.ON_LOGIN_SUCC)
        void onLoginSucc(String uid, String token) {
            // Stored before the page switch because showServerSelectPage reads mOpenId straight
            // away.
            mOpenId = uid;
            showServerSelectPage();

            Log.e("西游后传uid", "uid=" + uid);
        }

        @Subscribe(SDKEventKey.ON_LOGIN_FAILED)
        void onLoginFailed(String message) {

        }

        @Subscribe(SDKEventKey.ON_LOGOUT_SUCC)
        void onLogoutSucc() {
            // Only the login page is shown again; mOpenId, mCpUid and mRole stay as they were
            // until the next login overwrites them.
            showLoginPage();
        }

        @Subscribe(SDKEventKey.ON_PAY_SUCC)
        void onPaySucc(String orderId) {
            // The order id is the one the SDK reports, shown as-is in a short toast.
            ToastCompat.shortShow("pay success:" + orderId);
        }

        @Subscribe(SDKEventKey.ON_PAY_FAILED)
        void onPayFailed(String message) {
            ToastCompat.shortShow("pay failed:" + message);
        }

        @Subscribe(SDKEventKey.ON_EXIT_SUCC)
        void onExitSucc() {
            // Calling System.exit after finish ends the whole process, not just this activity.
            finish();
            System.exit(0);
        }

        @Subscribe(SDKEventKey.ON_EXIT_CANCELED)
        void onExitCanceled() {
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_SUCC)
        void onExecuteSucc(SDKParam sdkParam) {
            Log.e("TAG", "");
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_FAILED)
        void onExecuteFailed(SDKParam sdkParam, String message) {

        }

        @Subscribe(SDKEventKey.ON_SUBMIT_SUCC)
        void onSubmitSucc() {

        }

        @Subscribe(SDKEventKey.ON_SUBMIT_FAILED)
        void onSubmitFailed(String message) {

        }

        @Subscribe(SDKEventKey.ON_CHANGE_SUCC)
        void onChangeSucc(String uid, String token) {

        }

        @Subscribe(SDKEventKey.ON_CHANGE_FAILED)
        void onChangeFailed(String message) {

        }
    };

    /**
     * Order matters: the layout is set before any page method calls findViewById, and the SDK gets
     * its Activity.onCreate before init is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analysis.analysis().onGameStart();
        setContentView(R.layout.activity_game);
        DroidSdk.Activity.onCreate(this);

        // Registering before init means the receiver is in place when init reports its result.
        DroidSdk.Game.registerSDKEventReceiver(mReceiver);
        GameParam gameParam = new GameParam();
        // Both flags are set on the same param that is passed to init.
        gameParam.setCanLogout(true).setCanSwitchAccount(true);
        // Opens the init timing that the ON_INIT_SUCC and ON_INIT_FAILED handlers close.
        Analysis.analysis().onInitStart();
        DroidSdk.Game.init(this, gameParam);
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the activity directly; it asks the SDK to exit, and only
        // ON_EXIT_SUCC ends the process.
        DroidSdk.Game.exit(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls super first and then passes the same call on to
        // DroidSdk.Activity.
        DroidSdk.Activity.onResume(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        DroidSdk.Activity.onRestart(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DroidSdk.Activity.onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DroidSdk.Activity.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DroidSdk.Activity.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops this receiver from getting events after the activity is gone.
        DroidSdk.Game.unregisterSDKEventReceiver(mReceiver);
        DroidSdk.Activity.onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DroidSdk.Activity.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DroidSdk.Activity.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DroidSdk.Activity.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DroidSdk.Activity.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Hides every other page and shows the login page; the click listeners are set again on each
     * call, and setOnClickListener replaces the old one, so repeated calls don't stack handlers.
     */
    private void showLoginPage() {
        findViewById(R.id.initPage).setVisibility(View.GONE);
        findViewById(R.id.serverPage).setVisibility(View.GONE);
        findViewById(R.id.rolePage).setVisibility(View.GONE);
        findViewById(R.id.roleCreatePage).setVisibility(View.GONE);
        findViewById(R.id.loginPage).setVisibility(View.VISIBLE);
        findViewById(R.id.gamePage).setVisibility(View.GONE);
        findViewById(R.id.payPage).setVisibility(View.GONE);

        findViewById(R.id.doLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null param asks the SDK for its default login; the result comes back as
                // ON_LOGIN_SUCC or ON_LOGIN_FAILED.
                DroidSdk.Game.login(GameActivity.this, null);
            }
        });
        //微信
        findViewById(R.id.doLogin1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login call as the default button, but with a function and a login-way value
                // added so the SDK runs that specific login path.
                SDKParam sdkParam = new SDKParam();
                sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);
                sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_WECHAT);
                DroidSdk.Game.login(GameActivity.this, sdkParam);
            }
        });
        //游客
        findViewById(R.id.doLogin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Differs from the button above only in the login-way value put under the same
                // key.
                SDKParam sdkParam = new SDKParam();
                sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);
                sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_GUEST);
                DroidSdk.Game.login(GameActivity.this, sdkParam);
            }
        });
    }

    private int mErrorCount = 0;
    private int mSuccCount = 0;

    private void startPost() {
        EditText host = findViewById(R.id.host);
        String url = host.getText().toString();
        ((TextView) findViewById(R.id.count)).setText("失败次数:" + mErrorCount + "---总次数:" + (mErrorCount + mSuccCount));
        if (mOkHttpClient == null)
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .build();
        Request request = new Request.Builder()
                .addHeader("pkgid", MetaCompat.get("com.dorvivia.game.package.id"))
                .addHeader("did", "00000000-40c6-51fd-ffff-ffff81ab4a18")
                .url(url)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mErrorCount++;

                UiThreadCompat.runDelay(new Runnable() {
                    @Override
                    public void run() {
                        startPost();
                    }
                }, 3000);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                mSuccCount++;

                UiThreadCompat.runDelay(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "" + response.protocol());
                        startPost();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Maps the SDK openId to a game user id with a local lookup: no row creates one, one row
     * reuses it, and more than one row shows an error and stays on the current page.
     */
    private void showServerSelectPage() {
        //在sdk登录成功后，接着下一步需要选择服务器，本demo采用的是本地模拟的一种方案，
        // 用uid的类的hashcode作为cpuid，大家正式在游戏进行接入的时候，需要换成自己游戏的
        // cpuid.
        List<UserEntity> userEntities = App.daoSession().queryBuilder(UserEntity.class).where(UserEntityDao.Properties.OpenId.eq(mOpenId)).list();
        if (userEntities == null || userEntities.size() == 0) {
            // A new cpUid is the decimal text of the openId's String hash; for example "abc"
            // hashes to 96354, so it becomes "96354", and a negative hash keeps its minus sign.
            mCpUid = mOpenId.hashCode() + "";
            UserEntity userEntity = new UserEntity(null, mCpUid, mOpenId);
            // The user is saved with a null key so the dao assigns one, and later logins with the
            // same openId take the single-row branch.
            App.daoSession().insert(userEntity);
        } else if (userEntities.size() == 1) {
            UserEntity userEntity = userEntities.get(0);
            mCpUid = userEntity.getUserId();
        } else {
            //同一个openId对应多个账户
            ToastCompat.longShow("account error");
            // Returning here leaves the page visibility unchanged and mCpUid as it was before this
            // call.
            return;
        }
        findViewById(R.id.initPage).setVisibility(View.GONE);
        findViewById(R.id.serverPage).setVisibility(View.VISIBLE);
        findViewById(R.id.rolePage).setVisibility(View.GONE);
        findViewById(R.id.roleCreatePage).setVisibility(View.GONE);
        findViewById(R.id.loginPage).setVisibility(View.GONE);
        findViewById(R.id.gamePage).setVisibility(View.GONE);
        // Only this button leads on, so role selection always comes after a cpUid has been
        // resolved.
        findViewById(R.id.openRoleSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoleSelectPage();
            }
        });
    }

    /**
     * Shows the role list page, then refills the list from the database so roles added since the
     * last visit appear.
     */
    private void showRoleSelectPage() {
        findViewById(R.id.initPage).setVisibility(View.GONE);
        findViewById(R.id.serverPage).setVisibility(View.GONE);
        findViewById(R.id.rolePage).setVisibility(View.VISIBLE);
        findViewById(R.id.roleCreatePage).setVisibility(View.GONE);
        findViewById(R.id.loginPage).setVisibility(View.GONE);
        findViewById(R.id.gamePage).setVisibility(View.GONE);
        showRoleInfos();
    }

    /**
     * Loads the roles saved under the current mCpUid, copies them into a new list, and puts a
     * placeholder with id -1 at index 0; for example, two saved roles give three rows, and no
     * saved roles give one row that only offers role creation.
     */
    private void showRoleInfos() {
        List<RoleEntity> list = App.daoSession().queryBuilder(RoleEntity.class).where(RoleEntityDao.Properties.UserId.eq(mCpUid)).list();
        final List<RoleEntity> roles = new ArrayList<>();
        if (list != null)
            roles.addAll(list);
        //id为-1的占位项用作"创建角色"按钮
        roles.add(0, new RoleEntity(-1L, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0L));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A new layout manager and adapter are set on every call, so the list reflects the fresh
        // query rather than updating the old adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(GameActivity.this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(GameActivity.this).inflate(R.layout.holder_role, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                Button btn = holder.itemView.findViewById(R.id.selectRoleInfo);
                // The row position is kept as the button tag; the click handler below uses the
                // captured position.
                btn.setTag(position);
                // The -1 id marks the placeholder, which is drawn as a create button in a
                // different color from real roles.
                if (roles.get(position).getId() == -1) {
                    btn.setText("创建角色");
                    btn.setTextColor(0xFFFF8200);
                } else {
                    // Real roles show name and level, for example a role named "abc" at level "3"
                    // reads "abc(3级)".
                    btn.setText(String.format("%s(%s级)", roles.get(position).getRoleName(), roles.get(position).getRoleLevel()));
                    btn.setTextColor(0xFF278EEF);
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The roles list does not change after the adapter is built, so a captured
                        // position always points at the same entry.
                        if (roles.get(position).getId() == -1) {
                            showRoleCreatePage();
                        } else {
                            mRole = roles.get(position);
                            showGamePage();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return roles.size();
            }
        });
    }

    /**
     * Shows the create form and binds its two buttons; a successful create goes straight to the
     * game page without returning to the list.
     */
    private void showRoleCreatePage() {
        //角色名重复的检测只根据rolename来判断
        findViewById(R.id.initPage).setVisibility(View.GONE);
        findViewById(R.id.serverPage).setVisibility(View.GONE);
        findViewById(R.id.rolePage).setVisibility(View.GONE);
        findViewById(R.id.roleCreatePage).setVisibility(View.VISIBLE);
        findViewById(R.id.loginPage).setVisibility(View.GONE);
        findViewById(R.id.gamePage).setVisibility(View.GONE);
        findViewById(R.id.createRole).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected before any database work.
                String name = ((EditText) findViewById(R.id.createRoleName)).getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastCompat.shortShow("请输入角色名");
                    return;
                }
                // The name check queries RoleName alone, with no mCpUid filter, so a name used by
                // any user's role is refused.
                List<RoleEntity> roleEntities = App.daoSession().queryBuilder(RoleEntity.class).where(RoleEntityDao.Properties.RoleName.eq(name)).list();
                if (roleEntities != null && roleEntities.size() > 0) {
                    ToastCompat.shortShow("用户名重复");
                    return;
                }
                // The role id is mCpUid with the name's hash appended as text; for example cpUid
                // "96354" and name "abc" (hash 96354) give "9635496354". The null first argument
                // lets the dao assign the key.
                RoleEntity roleEntity = new RoleEntity(null, mCpUid, mCpUid + name.hashCode()//角色id,需要保证在所有服务器中唯一性
                        , name//角色名
                        , 1 + ""//角色等级
                        , "男"//角色性别
                        , 1 + ""//角色战力
                        , "鬼剑士"//角色职业
                        , 5000 + ""//角色钻石
                        , 1 + ""//角色铜币
                        , "电信一区"//服务器名
                        , "vip0"//vip等级
                        , 0 + ""
                        , 0 + ""
                        , -1 + ""
                        , "暂无"
                        , System.currentTimeMillis()
                );
                // The role is saved before it becomes mRole, so the level-up update later works on
                // a stored row.
                App.daoSession().insert(roleEntity);
                mRole = roleEntity;
                // Submits type 100 while the role is new; showGamePage then submits type 1, so a
                // new role always sends 100 followed by 1.
                submitRoleInfo(100);
                showGamePage();
            }
        });
        findViewById(R.id.backToRoleSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back rebuilds the list, so it does not show any role that was not saved.
                showRoleSelectPage();
            }
        });
    }

    /**
     * Shows the game page for mRole, binds its buttons, renders the role details and submits type
     * 1; all of these read mRole, so it must not be null on entry.
     */
    private void showGamePage() {
        findViewById(R.id.initPage).setVisibility(View.GONE);
        findViewById(R.id.serverPage).setVisibility(View.GONE);
        findViewById(R.id.rolePage).setVisibility(View.GONE);
        findViewById(R.id.roleCreatePage).setVisibility(View.GONE);
        findViewById(R.id.loginPage).setVisibility(View.GONE);
        findViewById(R.id.gamePage).setVisibility(View.VISIBLE);
        findViewById(R.id.doLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout goes through the SDK; the page changes only when ON_LOGOUT_SUCC arrives.
                DroidSdk.Game.logout(GameActivity.this, new SDKParam());
            }
        });
        findViewById(R.id.openPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay page is shown over the game page, and its back button returns without
                // calling showGamePage again.
                showPayPage();
            }
        });
        findViewById(R.id.doRoleLevel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is stored as text, so it is parsed, raised by one and turned back into
                // text: "3" becomes "4". A created role starts at "1". Text that is not a number
                // would make parseInt throw.
                mRole.setRoleLevel(Integer.parseInt(mRole.getRoleLevel()) + 1 + "");
                // The changed role is written back to its row before the text is redrawn and the
                // submit is sent.
                App.daoSession().update(mRole);
                ((TextView) findViewById(R.id.roleInfo)).setText(HtmlCompat.fromHtml(String.format("区服名称:<font color='#0278eef'>%s</font>" + "<br>工会名称:<font color='#0278eef'>%s</font></br>"
                        + "<br>角色名称:<font color='#0278eef'>%s</font></br>"
                        + "<br>角色等级:<font color='#0278eef'>%s级</font></br>"
                        + "<br>角色职业:<font color='#0278eef'>%s</font></br>"
                        + "<br>角色战力:<font color='#0278eef'>%s战斗力</font></br>"
                        + "<br>角色性别:<font color='#0278eef'>%s</font></br>"
                        + "<br>钻石数量:<font color='#0278eef'>%s钻石</font></br>"
                        + "<br>铜币数量:<font color='#0278eef'>%s铜币</font></br>"
                        + "<br>会员等级:<font color='#0278eef'>%s</font></br>"
                        + "<br>创角时间:<font color='#0278eef'>%s</font></br>"
                        , mRole.getServerName()
                        , mRole.getUnionName()
                        , mRole.getRoleName()
                        , mRole.getRoleLevel()
                        , mRole.getRoleProfessionName()
                        , mRole.getRolePower()
                        , mRole.getRoleSex()
                        , mRole.getRoleTicketCount()
                        , mRole.getRoleMoneyCount()
                        , mRole.getVip()
                        , DateCompat.convertTimeStamp(mRole.getRoleCreatedAt()))));
                // Each level-up reports type 2 with the new level already in mRole.
                submitRoleInfo(2);
            }
        });
        ((TextView) findViewById(R.id.roleInfo)).setText(HtmlCompat.fromHtml(String.format("区服名称:<font color='#0278eef'>%s</font>" + "<br>工会名称:<font color='#0278eef'>%s</font></br>"
                + "<br>角色名称:<font color='#0278eef'>%s</font></br>"
                + "<br>角色等级:<font color='#0278eef'>%s级</font></br>"
                + "<br>角色职业:<font color='#0278eef'>%s</font></br>"
                + "<br>角色战力:<font color='#0278eef'>%s战斗力</font></br>"
                + "<br>角色性别:<font color='#0278eef'>%s</font></br>"
                + "<br>钻石数量:<font color='#0278eef'>%s钻石</font></br>"
                + "<br>铜币数量:<font color='#0278eef'>%s铜币</font></br>"
                + "<br>会员等级:<font color='#0278eef'>%s</font></br>"
                + "<br>创角时间:<font color='#0278eef'>%s</font></br>"
                , mRole.getServerName()
                , mRole.getUnionName()
                , mRole.getRoleName()
                , mRole.getRoleLevel()
                , mRole.getRoleProfessionName()
                , mRole.getRolePower()
                , mRole.getRoleSex()
                , mRole.getRoleTicketCount()
                , mRole.getRoleMoneyCount()
                , mRole.getVip()
                , DateCompat.convertTimeStamp(mRole.getRoleCreatedAt()))));
        // Type 1 is sent every time this page is shown, whether the role was picked from the list
        // or just created.
        submitRoleInfo(1);
        findViewById(R.id.doEnterCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and leave buttons each send their own submit type, 3 and 4, with the
                // current role data.
                submitRoleInfo(3);
            }
        });
        findViewById(R.id.doLeaveCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRoleInfo(4);
            }
        });
        findViewById(R.id.exitGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same SDK exit call as the back key, so the process ends only on
                // ON_EXIT_SUCC.
                DroidSdk.Game.exit(GameActivity.this, null);
            }
        });
        //观看视频
        findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a zero-amount order with a time-based order id and sends it through
                // execute rather than pay, with the function set to the video value; the result
                // arrives as ON_EXECUTE_SUCC or ON_EXECUTE_FAILED, not as a pay event.
                PayParam payParam = new PayParam().setOrderId(System.currentTimeMillis() + "").setProductId("1")
                        .setProductName("钻石").setProductDescription("钻石").setProductAmount(0 + "")
                        .setBuyCount(1).setNotifyUrl("http://www.qq.com").setExtension("pay");
                // The same role and user fields as in doPay and submitRoleInfo, all taken from
                // mRole and mCpUid.
                payParam.setCpUserId(mCpUid)//cpuid
                        .setServerId(mRole.getServerId())//服务器id
                        .setServerName(mRole.getServerName())//服务器名
                        .setRoleId(mRole.getRoleId())//角色id,需要保证在所有服务器中唯一性
                        .setRoleName(mRole.getRoleName())//角色名
                        .setRoleLevel(mRole.getRoleLevel())//角色等级
                        .setRoleSex(mRole.getRoleSex())//角色性别
                        .setRolePower(mRole.getRolePower())//角色战力
                        .setRoleTicketCount(mRole.getRoleTicketCount())//角色钻石
                        .setRoleMoneyCount(mRole.getRoleMoneyCount())//角色铜币
                        .setRoleProfessionId(mRole.getRoleProfessionId())//角色职业id
                        .setRoleProfessionName(mRole.getRoleProfessionName())//角色职业名称
                        .setVipLevel(mRole.getVip())//vip等级
                        .setUnionId(mRole.getUnionId())//工会id
                        .setUnionName(mRole.getUnionName());//工会名
                payParam.setFunction(DanJiState.T_VIDEO);
                DroidSdk.Game.execute(GameActivity.this, payParam);
            }
        });
    }

    /**
     * Copies every role field from mRole plus mCpUid into a RoleParam and hands it to the SDK
     * together with the given submit type. Callers in this class use 100 on create, 1 on entering
     * the game page, 2 on level-up, and 3 and 4 from the enter and leave buttons.
     */
    private void submitRoleInfo(int type) {
        RoleParam roleParam = new RoleParam()
                .setRoleSubmitType(type)
                .setCpUserId(mCpUid)//cpuid
                .setServerId(mRole.getServerId())//服务器id
                .setServerName(mRole.getServerName())//服务器名
                .setRoleId(mRole.getRoleId())//角色id,需要保证在所有服务器中唯一性
                .setRoleName(mRole.getRoleName())//角色名
                .setRoleLevel(mRole.getRoleLevel())//角色等级
                .setRoleSex(mRole.getRoleSex())//角色性别
                .setRolePower(mRole.getRolePower())//角色战力
                .setRoleTicketCount(mRole.getRoleTicketCount())//角色钻石
                .setRoleMoneyCount(mRole.getRoleMoneyCount())//角色铜币
                .setRoleProfessionId(mRole.getRoleProfessionId())//角色职业id
                .setRoleProfessionName(mRole.getRoleProfessionName())//角色职业名称
                .setVipLevel(mRole.getVip())//vip等级
                .setUnionId(mRole.getUnionId())//工会id
                .setUnionName(mRole.getUnionName())//工会名
                .setCreateRoleTime(mRole.getRoleCreatedAt());//角色第一次创建的时间,时间的格式为 时间戳毫秒
        // The result is reported through ON_SUBMIT_SUCC or ON_SUBMIT_FAILED.
        DroidSdk.Game.role(this, roleParam);
    }

    /**
     * Switches only between the game and pay pages; the other pages are already hidden by
     * showGamePage.
     */
    private void showPayPage() {
        findViewById(R.id.gamePage).setVisibility(View.GONE);
        findViewById(R.id.payPage).setVisibility(View.VISIBLE);
        findViewById(R.id.backToGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back only toggles visibility, so the game page keeps its listeners and the
                // role details it last drew.
                findViewById(R.id.gamePage).setVisibility(View.VISIBLE);
                findViewById(R.id.payPage).setVisibility(View.GONE);
            }
        });
        // Each button passes a fixed count to doPay, and doPay turns that count into the price.
        findViewById(R.id.pay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(1);
            }
        });
        findViewById(R.id.pay10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(10);
            }
        });
        findViewById(R.id.pay100).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(100);
            }
        });
        findViewById(R.id.pay600).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(600);
            }
        });
        findViewById(R.id.pay1800).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(1800);
            }
        });
        findViewById(R.id.pay6800).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(6800);
            }
        });
        findViewById(R.id.pay12800).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(12800);
            }
        });
        findViewById(R.id.pay32800).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(32800);
            }
        });
        findViewById(R.id.pay64800).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(64800);
            }
        });
    }

    /**
     * Treats count as a price in hundredths: the amount is count / 100 with two decimals, so 1
     * gives "0.01", 6800 gives "68.00" and 64800 gives "648.00". The product name repeats the
     * count, and the order id is the current time in milliseconds.
     */
    private void doPay(int count) {
        PayParam payParam = new PayParam().setOrderId(System.currentTimeMillis() + "").setProductId(100000001 + "")
                .setProductName(count + "钻石").setProductDescription(count + "钻石").setProductAmount(String.format("%.2f", count / 100f))
                .setBuyCount(1).setNotifyUrl("http://www.qq.com").setExtension("pay");
        // Role fields come from mRole, which showGamePage has already required, so paying is only
        // reachable after a role is chosen.
        payParam.setCpUserId(mCpUid)//cpuid
                .setServerId(mRole.getServerId())//服务器id
                .setServerName(mRole.getServerName())//服务器名
                .setRoleId(mRole.getRoleId())//角色id,需要保证在所有服务器中唯一性
                .setRoleName(mRole.getRoleName())//角色名
                .setRoleLevel(mRole.getRoleLevel())//角色等级
                .setRoleSex(mRole.getRoleSex())//角色性别
                .setRolePower(mRole.getRolePower())//角色战力
                .setRoleTicketCount(mRole.getRoleTicketCount())//角色钻石
                .setRoleMoneyCount(mRole.getRoleMoneyCount())//角色铜币
                .setRoleProfessionId(mRole.getRoleProfessionId())//角色职业id
                .setRoleProfessionName(mRole.getRoleProfessionName())//角色职业名称
                .setVipLevel(mRole.getVip())//vip等级
                .setUnionId(mRole.getUnionId())//工会id
                .setUnionName(mRole.getUnionName());//工会名
        // The outcome comes back as ON_PAY_SUCC or ON_PAY_FAILED, and each is shown as a toast.
        DroidSdk.Game.pay(GameActivity.this, payParam);
    }

    private OkHttpClient mOkHttpClient;
    private boolean first = true;
}
