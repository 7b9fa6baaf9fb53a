// Stand-in word book page: the handler the app calls, and the answers the page sends back.
function tap(name) { window.WebViewJavascriptBridge[name]('', ''); }
window.JsBridge && window.JsBridge.registerHandler('initword', function (data, reply) {
  var word = JSON.parse(data).data.word;
  document.getElementById('name').textContent = word.name;
  document.getElementById('exp').textContent = (word.exp || []).map(function (e) { return e.prop + e.ch; }).join('；');
  reply('ok');
});
