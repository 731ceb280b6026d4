/* Shared by the bundled pages under www/. A page shows its name (its <title>), the parameters it
 * was opened with, and buttons calling the native bridge window.yanxuewebjs: YiaiWebJavaScript in
 * CommonWebView / CommonWebThreeActivity, YanxueWebJavaScript on a main-screen tab (the page sets
 * TAB; there the Yiai-only calls are absent, closing would finish the main screen, and picked
 * images have no web screen to come back to).
 * The pages fetch nothing: server data is fetched by the native screens. */
var J = window.yanxuewebjs, A = {}, q = location.search;
q.replace(/[?&]([^=&]+)=([^&]*)/g, function (m, k, v) { if (k != 'token') A[k] = decodeURIComponent(v); });
var M = document.createElement('meta'); M.name = 'viewport'; M.content = 'width=device-width';
document.head.appendChild(M);
function T(s, t) { var e = document.createElement(t || 'p'); e.textContent = s; document.body.appendChild(e); return e; }
function B(t, f) { var b = T(t, 'button'); b.style.display = 'block'; b.onclick = function () { J ? f() : (O.textContent = 'no yanxuewebjs'); }; }
// openWin(key, params): the native side opens www/<json.txt url of key>?token=..&params
function W(k, t, p) { B(t + ' openWin(' + k + ')', function () { J.openWin(k, JSON.stringify(p || {})); }); }
// Called by the native side: the picked images' paths (or an uploaded image's url) ...
function uploadsuccess(s) { O.textContent = 'uploadsuccess: ' + decodeURIComponent(s); }
// ... and the title-bar button of a form page.
function submit() { O.textContent = 'submit: ' + JSON.stringify(A); }
T(document.title, 'h1');
T(q.replace(/(token=)[^&]*/, '$1***'));
var O = T('');
var Q = q.replace(/[?&]token=[^&]*/, '').replace(/^[?&]/, '');
B('提示 showToast', function () { J.showToast(document.title); });
B('加载 showLoading', function () { J.showLoading(); });
B('停止加载 hideLoading', function () { J.hideLoading(); });
B('截图 Screenshot', function () { J.Screenshot(); });
B('登录 openLoginWin', function () { J.openLoginWin(); });
B('分享 share_score', function () {
  J.share_score(JSON.stringify({ title: document.title, imgUrl: '', desc: Q,
    link: 'https://sj.qq.com/myapp/detail.htm?apkName=com.qr.studytravel' }));
});
B('微信支付 wechatpay', function () { J.wechatpay(JSON.stringify(A)); });
B('支付宝 alipay', function () { J.alipay(Q); });
if (!window.TAB) {
  B('图片 upload', function () { J.upload('1'); });
  B('隐藏标题栏 hideTopBar', function () { J.hideTopBar(); });
  B('选择 chooseAnswers', function () { J.chooseAnswers(A.id || '', A.name || ''); });
  B('关闭 closeWinView', function () { J.closeWinView(true); });
}
