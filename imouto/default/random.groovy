import net.ch2.pc8.imouto.person.soliloquy.AbstractSoliloquy

// 話す間隔（秒）
def getSpan(){ 10 }

[
	new AbstractSoliloquy("0000", "おにーちゃん、ひま？"),
	new AbstractSoliloquy("0001", "今日もいい天気だね。"),
	[
		new AbstractSoliloquy("0002", "ねえねえ、おにーちゃん。"),
		new AbstractSoliloquy("0003", "……やっぱりなんでもない！"),
	],
]
